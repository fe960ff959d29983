package es.alretro.micuenta.ui.intro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.alretro.micuenta.R;
import es.alretro.micuenta.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-page onboarding carousel; the start button appears once the last page is reached, by
 * button or by tab.
 */
@SuppressLint("NonConstantResourceId")
public class IntroActivity extends AppCompatActivity {

    private static final String TAG = IntroActivity.class.getSimpleName();

    // Filters
    private int mPosition = 0;

    // Layout UI
    private ViewPager mViewPager;
    private Button mButtonSkip;
    private Button mButtonStart;
    private Animation mButtonAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the call throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_intro);

        mButtonSkip = findViewById(R.id.btn_skip);
        mButtonStart = findViewById(R.id.btn_start);
        TextView tvPrevious = findViewById(R.id.tv_previous);
        TextView tvNext = findViewById(R.id.tv_next);
        TabLayout tabIndicator = findViewById(R.id.tab_indicator);

        // Loaded once and reused each time the last page is shown.
        mButtonAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_animation);

        // Fill list screen
        final List<IntroModel> introModels = new ArrayList<>();
        introModels.add(new IntroModel(getString(R.string.onboarding_title_1), getString(R.string.onboarding_description_1), R.drawable.onboarding_icon1));
        introModels.add(new IntroModel(getString(R.string.onboarding_title_2), getString(R.string.onboarding_description_2), R.drawable.onboarding_icon2));
        introModels.add(new IntroModel(getString(R.string.onboarding_title_3), getString(R.string.onboarding_description_3), R.drawable.onboarding_icon3));

        // Setup ViewPage
        mViewPager = findViewById(R.id.screen_viewpager);
        IntroViewPagerAdapter introViewPagerAdapter = new IntroViewPagerAdapter(this,introModels);
        mViewPager.setAdapter(introViewPagerAdapter);

        // Setup TabLayout with ViewPager
        tabIndicator.setupWithViewPager(mViewPager);

        // Next button click listener
        tvNext.setOnClickListener(view -> {
            // position next screen on click
            mPosition = mViewPager.getCurrentItem();
            // At the last page mPosition can reach introModels.size(); ViewPager clamps that to the
            // last index, so the page does not move.
            if(mPosition < introModels.size()){
                mPosition++;
                mViewPager.setCurrentItem(mPosition);
            }
            // With three pages this fires when moving from page 0 to 1 and landing on index 2,
            // i.e. after the second tap.
            if(mPosition == introModels.size()-1){ // when last screen show button start
                loadLastScreen();
            }
        });

        // Previous button click listener
        tvPrevious.setOnClickListener(view -> {
            // position previous screen on click
            mPosition = mViewPager.getCurrentItem();
            if(mPosition > 0){
                mPosition--;
                mViewPager.setCurrentItem(mPosition);
            }
        });

        // Tab Layout Listener, if we select the last screen
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Also covers swipes and tab taps, since setupWithViewPager keeps the selected tab
                // in step with the pager.
                if(tab.getPosition() == introModels.size()-1){

                    // on the last screen show the start button and hide the skip button
                    loadLastScreen();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Start button with animation
        mButtonStart.setOnClickListener(view -> {
            Log.d(TAG,"onClick() : DIALOG");
            openMainActivity();
        });

        // Skip button
        mButtonSkip.setOnClickListener(view -> mViewPager.setCurrentItem(introModels.size()));

    }

    public void openMainActivity() {

        // open MainActivity
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    /**
     * Back is swallowed so the intro can only be left through the start button.
     */
    @Override
    public void onBackPressed() {
        // DO NOTHING
    }

    // show start button
    private void loadLastScreen(){
        // INVISIBLE rather than GONE keeps the skip button's space, so the layout does not shift.
        mButtonSkip.setVisibility(View.INVISIBLE);
        mButtonStart.setVisibility(View.VISIBLE);
        // we need animation from xml anim
        mButtonStart.setAnimation(mButtonAnim);
    }
}
