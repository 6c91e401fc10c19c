/*
 * Supplies a ViewPager with one page per tip string in tipsArray. Each page is inflated on demand,
 * added to the pager and returned as its own key, which isViewFromObject compares by identity and
 * destroyItem removes. Every page's button opens TipsActivity, and no paging state is saved or
 * restored.
 */
package telefonica.tid.insurancetelematics.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.TipsActivity;

/**
 * PagerAdapter for the tips displayed in the user's dashboard 
 * It extends PagerAdapter
 */
public class DashboardTipsPagerAdapter extends PagerAdapter {

    private Context mContext;
    public int mCurrentPosition = -1;
    
  //Tips array   
	public int[] tipsArray = {
										R.string.tip_one,
										R.string.tip_two,
										R.string.tip_three,
										R.string.tip_four
										};
    
    public DashboardTipsPagerAdapter(Context cxt) {
        mContext = cxt;
    }

    @Override
    public int getCount() {
        // Four pages, one per entry in tipsArray; adding a string id adds a page.
        return tipsArray.length;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tipLayout = inflater.inflate(R.layout.adapter_tip_layout, null);
		
		TextView tipTextView = (TextView)tipLayout.findViewById(R.id.tipTextView);
		// position runs from 0 to getCount() minus 1, so it indexes tipsArray directly.
		tipTextView.setText(mContext.getString(tipsArray[position]));
		
		Button getBetterButton = (Button)tipLayout.findViewById(R.id.getBetterButton);
		//Add listener to getBetterButton
		getBetterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent tipsActivityIntent = new Intent(mContext, TipsActivity.class);
				mContext.startActivity(tipsActivityIntent);
			}
		});
		
    	((ViewPager) collection).addView(tipLayout);
        // The page view itself is the key the pager holds for this position.
        return tipLayout;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the very view it added.
        return view == object;
    }

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means nothing is saved, so pages are rebuilt from tipsArray.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
