/*
 * Lists the ids in itemIds, one per line; itemIds is a static array that other code fills.
 */
package hookup.sugarmomma.hookupapps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import hookup.sugarmomma.hookupapps.R;

/** Shows the three purchase item ids that login set. No purchase goes through here. */
public class PaymentActivity extends AppCompatActivity {
    /**
     * Fixed at three slots; a slot left unset is null, and TextUtils.join writes it as "null".
     */
    public static String[] itemIds = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        TextView items = findViewById(R.id.tv_items);
        items.setText(TextUtils.join("\n", itemIds));
    }
}
