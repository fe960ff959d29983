/*
 * Feeds a ViewPager one page per list entry, inflating a layout with an image, a title and a
 * description for each position when the pager asks for it. The pager calls getCount,
 * instantiateItem, isViewFromObject and destroyItem, and the inflated view itself serves as each
 * page's key.
 */
package es.alretro.micuenta.ui.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import es.alretro.micuenta.R;

import java.util.List;

public class IntroViewPagerAdapter extends PagerAdapter {

    private final List<IntroModel> mIntroModelList;
    private final Context mContext;

    public IntroViewPagerAdapter(Context context, List<IntroModel> introModelList){
        this.mContext = context;
        this.mIntroModelList = introModelList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position){
        // Inflation uses the adapter's stored context rather than the container's.
        LayoutInflater layoutScreen =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached by container.addView below; returning the same view
        // lets isViewFromObject match it by identity.
        @SuppressLint("InflateParams") View layoutScreenIntro = layoutScreen.inflate(R.layout.layout_intro_screen, null);

        ImageView imageView = layoutScreenIntro.findViewById(R.id.iv_intro);
        TextView title = layoutScreenIntro.findViewById(R.id.tv_intro_title);
        TextView description = layoutScreenIntro.findViewById(R.id.tv_intro_description);

        // Position comes from the pager and stays within 0 to getCount()-1, so for three entries
        // it runs from 0 to 2.
        title.setText(mIntroModelList.get(position).getTitle());
        description.setText(mIntroModelList.get(position).getDescription());
        imageView.setImageResource(mIntroModelList.get(position).getScreenImg());

        container.addView(layoutScreenIntro);

        return layoutScreenIntro;
    }

    @Override
    public int getCount() {
        return mIntroModelList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view returned by instantiateItem, so casting it back to View and removing
        // it undoes the addView.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
