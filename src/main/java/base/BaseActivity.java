package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The one activity base of the app. Its subclasses call only the AppCompatActivity API on it.
 */
public class BaseActivity extends AppCompatActivity {
}
