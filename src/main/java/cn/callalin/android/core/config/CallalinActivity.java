/*
 * Forces every screen to supply a name for statistics and adds nothing else to AppCompatActivity.
 */
package cn.callalin.android.core.config;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity. Each screen names itself for statistics through getStatName.
 */
public abstract class CallalinActivity extends AppCompatActivity {

    public abstract String getStatName();
}
