/*
 * One level entry. The adapter reads status 0 as cleared, 1 as current and any other value as
 * upcoming.
 */
package com.common.walker.modules.home

import androidx.annotation.Keep

@Keep
data class BreakthroughInfo(
    val checkPoint: Int, // 目标关卡
    var status: Int, // 状态
    val coins: Int,  // 金币数量
    val taskId: Int,
    val taskType: Int,
    val adType: Int, // 广告类型
    val vendorType: Int,
    val desc: String // 文案
)
