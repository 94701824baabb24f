/*
 * Holds the drawable resource id of a note's picture, 0 by default.
 */
package com.jalrovia.dialog.notebook

class PictureBean(var iconId: Int = 0)
