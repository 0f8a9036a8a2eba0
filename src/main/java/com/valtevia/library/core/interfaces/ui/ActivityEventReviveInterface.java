package com.valtevia.library.core.interfaces.ui;

/**
 * Lets an implementer receive activity lifecycle steps and back presses from its host.
 */
public interface ActivityEventReviveInterface {
    //AppCompatActivity의 OnCreate 부분
    void onActivityCreated();

    //AppCompatActivity의 onResume의 동작
    void onActivityResumed();

    //AppCompatActivity의 onPause의 동작
    void onActivityPaused();

    //AppCompatActivity의 onBackPress의 부분
    boolean onBackPressed();

    //AppCompatActivity의 onDestory의 부분
    void onActivityDestroyed();
}
