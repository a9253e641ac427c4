/*
 * Debug logging entry point; its body is empty, so every message is dropped.
 */
package com.brinovex.tef;

class BrinovexLog {

    public static void Debug(String msg) {
    }

}
