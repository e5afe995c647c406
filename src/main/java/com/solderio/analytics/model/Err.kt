package com.solderio.analytics.model

/** The failure of an analytics request, with its message. */
class Err(@JvmField val msg: String?)
