/*
 * An activity that finishes itself as soon as it is created. Because it is launched with NEW_TASK
 * and CLEAR_TASK, the task it starts in is cleared first and then left empty.
 */
package com.vellania.imc.skacore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class KillAppActivity extends AppCompatActivity {

    /**
     * Intent to launch KillAppActivity
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, KillAppActivity.class);
        // NEW_TASK allows the intent to be started from a non-activity Context, such as the
        // Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    //region ============================= LIFE CYCLE METHODS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }

    //endregion
}
