/*
 * Profile screen that puts the VISITOR_ID extra into its user line through a format string.
 */
package hookup.sugarmomma.hookupapps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import hookup.sugarmomma.hookupapps.R;

/** A user's profile screen; shows which user (int extra VISITOR_ID) it is for. */
public class PersonalDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        TextView user = findViewById(R.id.tv_user);
        // A missing extra shows as 0.
        user.setText(getString(R.string.im_personal_data_user, getIntent().getIntExtra("VISITOR_ID", 0)));
    }
}
