/*
 * Subclasses the igexin PushService without adding or overriding anything.
 */
package com.hb.wobei.service

import com.igexin.sdk.PushService

class HeBeiPushService : PushService() {
}
