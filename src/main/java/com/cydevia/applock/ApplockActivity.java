/*
 * Shows the three applock lists (all, locked, unlocked) as pages of a ViewPager under a
 * SlidingTabLayout. When a page becomes current, the page-change listener gets that page's
 * fragment from the adapter and calls refreshApplockFragment, so each page reloads every time it
 * is selected. Up navigation and back both finish with RESULT_OK and the same exit animation, and
 * init requests the rating dialogue at its end.
 */
package com.cydevia.applock;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.adapter.ApplockPagerAdapter;
import com.example.interfacemethod.ApplockInterface;
import com.example.utils.RatingDialogue;

public class ApplockActivity extends AppCompatActivity {
    Toolbar toolbar;
    private static final int REQUEST_CODE_ASK_PERMISSIONS=1234;
    ViewPager pager;
    ApplockPagerAdapter vadapter;
    SlidingTabLayout tabs;
    /**
     * Titles and Numboftabs must agree: three titles for three tabs, which are the indices 0 to 2
     * that onPageSelected handles.
     */
    CharSequence Titles[] ={"ALL","LOCK","UNLOCK"};
    int Numboftabs =3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock);
        init();
    }
    public void init(){
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Applock");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_orange));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });
        pager = (ViewPager) findViewById(R.id.pager);
        vadapter = new ApplockPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);
        pager.setAdapter(vadapter);
        // With three pages, a limit of 3 keeps every page's fragment alive, so
        // refreshApplockFragment on selection is what updates a page rather than recreating it.
        pager.setOffscreenPageLimit(3);
        tabs= (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        // Returns the same indicator colour for every position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCurrentItem equals position when this runs, so exactly one of the three
                // blocks fires for pages 0 to 2.
                if(pager.getCurrentItem()==0){

                    // Each page fragment must implement ApplockInterface, since the result of
                    // instantiateItem is cast without a check.
                    ApplockInterface applockInterface= (ApplockInterface) vadapter.instantiateItem(pager, 0);
                    if (applockInterface!=null) {
                        applockInterface.refreshApplockFragment();
                    }

                }
                if(pager.getCurrentItem()==1){
                    ApplockInterface applockInterface= (ApplockInterface) vadapter.instantiateItem(pager, 1);
                    if (applockInterface!=null) {
                        applockInterface.refreshApplockFragment();
                    }
                }
                if(pager.getCurrentItem()==2){
                    ApplockInterface applockInterface= (ApplockInterface) vadapter.instantiateItem(pager, 2);
                    if (applockInterface!=null) {
                        applockInterface.refreshApplockFragment();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        RatingDialogue ratingDialogue=new RatingDialogue(ApplockActivity.this);
        ratingDialogue.getDialogue();
    }
    private Fragment getCurrentFragment() {
        return vadapter.getItem(pager.getCurrentItem());
    }


    @Override
    public void onBackPressed() {
        // Back ends the screen exactly like up navigation, so the caller gets RESULT_OK either
        // way.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
    }
}
