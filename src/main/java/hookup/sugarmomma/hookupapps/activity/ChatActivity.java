/*
 * Shows ChatFragment as the whole content view, passing the launching intent's extras straight
 * through as the fragment's arguments.
 */
package hookup.sugarmomma.hookupapps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import hookup.sugarmomma.hookupapps.fragment.ChatFragment;

/** Hosts ChatFragment; its arguments are this intent's extras "chatInfo" (ChatInfo) and "avatar" (String). */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
