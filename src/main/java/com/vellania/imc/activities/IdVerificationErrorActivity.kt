/*
 * Error screen whose close button returns the user to LoginActivity, with slide animations for
 * both the forward and the back direction.
 */
package com.vellania.imc.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vellania.imc.R
import com.vellania.imc.skacore.widget.ImcProgressButton

class IdVerificationErrorActivity: AppCompatActivity() {
    lateinit var closeButton: ImcProgressButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_verification_error)
        closeButton = findViewById(R.id.imcpb_idverification_close)
        closeButton.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java).apply {
                // CLEAR_TOP finishes every activity above an existing LoginActivity in the task,
                // this screen included, so pressing back from login does not land here again.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }
}
