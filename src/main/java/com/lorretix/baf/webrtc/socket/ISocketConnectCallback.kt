package com.lorretix.baf.webrtc.socket

/** Told when the signalling connection comes up or goes down. */
interface ISocketConnectCallback {
    fun onSocketConnected()

    fun onSocketDisConnected()
}
