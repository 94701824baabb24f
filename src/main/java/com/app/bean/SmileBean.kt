/*
 * Holds a single line of text.
 */
package com.app.bean

class SmileBean(var content: String)
