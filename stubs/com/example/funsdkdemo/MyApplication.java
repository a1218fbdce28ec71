// Stand-in for com.example.funsdkdemo.MyApplication from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo;

import android.app.Application;

/**
 * Stand-in for the IP-camera SDK demo's Application class (com.example.funsdkdemo, not served),
 * which XsjApplication extends. The stand-in SDK needs no start-up, so it is a plain Application.
 */
public class MyApplication extends Application {
}
