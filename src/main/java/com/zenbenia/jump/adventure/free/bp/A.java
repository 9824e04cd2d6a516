/*
 * Application subclass whose onCreate only runs the default startup.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Application;

public class A extends Application{

	@Override
    public void onCreate(){
       super.onCreate();
	}

}
