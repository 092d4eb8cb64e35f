/*
 * Extension property that switches a BorderTextView between two states: it sets isSelected, gives
 * backgroundPaint and backgroundBorderPaint the same color, and swaps the label text.
 */
package com.welvalor.wrongbook.view

// Only the setter has an effect; reading always yields false.
var BorderTextView.selected: Boolean
    get() {
        return false
    }
    set(v) {
        isSelected = v
        if (v) {
            setTextColor(-0x1)
            backgroundPaint.color = -0xd62850
            backgroundBorderPaint.color = -0xd62850

            text = "移出试卷"
        } else {
            setTextColor(-0x1)
            backgroundPaint.color = -0xd6932a
            backgroundBorderPaint.color = -0xd6932a

            text = "加入试卷"
        }
    }
