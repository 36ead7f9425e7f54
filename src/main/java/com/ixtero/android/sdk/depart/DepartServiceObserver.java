/*
 * Lets callers receive fetched department contents. Its method takes (Observer, boolean), so it is
 * served by the event dispatcher.
 */
package com.ixtero.android.sdk.depart;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;

@Api
public interface DepartServiceObserver {
   /**
    * Delivers the departments and users of one department each time they are fetched.
    */
   void observeDepartAndUserInfoUpdate(Observer<DepartAndUserWraper> observer, boolean register);
}
