package com.syvinor.applock.business.phonemanager

/**
 * 垃圾删除结果，供 UI 判断成功/失败状态。
 *
 * @property deletedBytes 成功删除的字节数
 * @property failedCount 删除失败的项数
 * @property attemptedCount 尝试删除的总项数
 */
data class JunkDeleteResult(
    val deletedBytes: Long,
    val failedCount: Int,
    val attemptedCount: Int,
) {
    /**
     * With attemptedCount 0, both flags are false.
     */
    val isFullSuccess: Boolean get() = attemptedCount > 0 && failedCount == 0
    /**
     * Failure is judged by bytes, so deleting only zero-byte items counts here.
     */
    val isTotalFailure: Boolean get() = attemptedCount > 0 && deletedBytes == 0L
}
