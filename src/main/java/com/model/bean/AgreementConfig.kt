/*
 * Gson targets for the agreement-list reply; every field may be null, so readers must check each
 * one.
 */
package com.model.bean

/** The server's agreement list: protocolType 1 privacy, 2 user, 7 SDK list, 8 detailed list. */
class AgreementConfig(val code: Int, val data: List<AgreementItem?>?)

class AgreementItem(val protocolType: Int?, val protocolUrl: String?)
