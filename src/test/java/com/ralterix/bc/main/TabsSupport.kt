/*
 * Shared helpers for the main-package Robolectric tests. They seed the agreement preference,
 * launch MainActivity and record every scenario they open in one list, so closeAll can close them
 * after each test. nextStarted reads the intent an activity has just started, and follow
 * relaunches that intent as a new scenario.
 */
package com.ralterix.bc.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** 已同意协议：启动即是标签页 */
fun agreed() {
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("protocol_pref", Context.MODE_PRIVATE)
        .edit().putBoolean("agreed", true).apply()
}

/**
 * Filled by launchTabs and follow, and emptied by closeAll.
 */
private val opened = mutableListOf<ActivityScenario<*>>()

/** 启动应用的标签页 */
fun launchTabs(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { opened += it }

/** 关闭本测试打开的页面：留下的页面若还有待办的工作，之后的测试就等不到空闲 */
fun closeAll() {
    opened.forEach { it.close() }
    opened.clear()
}

/** 可滚动的页面：先滚到文字处再点 */
fun ComposeTestRule.clickText(text: String) = onNodeWithText(text).performScrollTo().performClick()

/** 本页刚启动的页面的 Intent */
fun ActivityScenario<*>.nextStarted(): Intent {
    var started: Intent? = null
    // onActivity runs the block on the main thread before it returns, and nextStartedActivity pops
    // the queue; the !! fails the test when nothing was started.
    onActivity { started = shadowOf(it).nextStartedActivity }
    return started!!
}

/** 核对本页刚启动的页面，关闭本页，像返回栈那样打开它 */
fun <A : Activity> ActivityScenario<*>.follow(expected: Class<A>): ActivityScenario<A> {
    val started = nextStarted()
    assertEquals(expected.name, started.component!!.className)
    // The current page is closed first, so only the relaunched one stays active.
    close()
    return ActivityScenario.launch<A>(started).also { opened += it }
}
