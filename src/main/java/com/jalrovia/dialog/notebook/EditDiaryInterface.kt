/*
 * Callback telling a note editor to edit; the caller passes a type string.
 */
package com.jalrovia.dialog.notebook

interface EditDiaryInterface {
    fun edit(type: String)
}
