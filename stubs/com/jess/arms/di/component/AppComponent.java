/* Stand-in for MVPArms' AppComponent, which no registry serves. */
package com.jess.arms.di.component;

import android.app.Application;

public interface AppComponent {

    Application application();
}
