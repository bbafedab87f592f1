/*
 * Sends user feedback by email. When send is tapped, the typed text, or a placeholder prompt if
 * the box is empty, goes into an ACTION_SEND intent with a fixed recipient and subject, and the
 * user picks an app from a chooser. If no app can take it, a short toast says so.
 */
package com.belsavia.solarpower;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Feedback_Activity extends AppCompatActivity{

    private EditText body_mail;
    private Button send_fd;
    private String text_string;
    private String transfer_txt ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);

        Button submit  = findViewById(R.id.send);
        submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                EditText enter_text = findViewById(R.id.feedback_txt);
                text_string = enter_text.getText().toString();
                // An empty box sends the prompt text as the body, so the message is never blank.
                if(text_string.isEmpty()) transfer_txt = "Enter your feedback";
                else transfer_txt = text_string;


                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that take email messages.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "FEEDBACK: My Solar Panel");
                intent.putExtra(Intent.EXTRA_TEXT, transfer_txt);

                try {
                    // createChooser makes the picker appear each time, even if a default app is
                    // set.
                    startActivity(Intent.createChooser(intent, "Send feedback"));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Feedback_Activity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
