/*
 * Subclasses JPush's JCommonService with no body and inherits all its behavior.
 */
package com.app.push

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
