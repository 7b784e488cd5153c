package mms.com.br.facecards.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mms.com.br.facecards.R;
import mms.com.br.facecards.fragmentos.CartoesLisDemostFragment;
import mms.com.br.facecards.fragmentos.CartoesListFragment;

/**
 * Two tabs: the user's cards and the card templates. Extra "ABA" picks the tab that opens; the
 * visible tab's fragment owns the options menu and finishes this activity when a card is chosen.
 */
public class MeusCartoesTabActivity extends AppCompatActivity implements CartoesListFragment.OnFragmentInteractionListener,
        CartoesLisDemostFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_cartoes_tab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.menu_meus_cartoes);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new CartoesListFragment() : new CartoesLisDemostFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.menu_meus_cartoes : R.string.modelos_de_cartoes_list);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("ABA", 0));
    }

    @Override
    public void onFragmentInteractionMeusCartoesFragment(Uri uri) {
    }

    @Override
    public void onFragmentInteractionMeusCartoesDemoFragment(Uri uri) {
    }
}
