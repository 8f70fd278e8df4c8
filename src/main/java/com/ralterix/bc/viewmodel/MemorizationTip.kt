/*
 * One memorization tip shown on the subject 1 and 4 dashboards and opened in
 * MemorizationTipDialog.
 */
package com.ralterix.bc.viewmodel

data class MemorizationTip(
    val title: String,
    val imageRes: Int,
    val content: String
)
