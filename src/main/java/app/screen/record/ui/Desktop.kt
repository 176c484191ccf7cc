/*
 * Uses the stack's top activity to background the task; with no activity on the stack, only
 * onFinish runs.
 */
package app.screen.record.ui

import app.ui.nav.ActivityStack

/**
 * 回到桌面：把应用的任务移到后台，然后执行 onFinish
 */
fun backToDesktop(stack: ActivityStack, onFinish: () -> Unit) {
    stack.top()?.moveTaskToBack(true)
    onFinish()
}
