/*
 * Shows a list of Singer rows with avatar, nickname, signature and a follow button. Each
 * people_list_layout row is inflated once and reused through a PeopleViewHolder tag. Every bind
 * attaches fresh click listeners: the avatar and name open the person's homepage, and the follow
 * button calls toggleFollow. toggleFollow updates the button at once and starts a FollowTask,
 * which reports to the FollowHandler kept in handler. That handler changes isFollow in the shared
 * people list and followNum on success, or rebinds the rows on failure. setPeople must be called
 * before rows are bound.
 */
package com.torrotec.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.model.Singer;
import com.torrotec.model.UserSession;
import com.torrotec.task.FollowTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;
import com.torrotec.view.RoundImageView;

import java.util.ArrayList;

public class PeopleListAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * Read and updated by FollowHandler; entries are cast to Singer, and null makes getCount
	 * return zero.
	 */
	ArrayList people = null;
	/**
	 * Every holder created by getView is appended here, so its size equals the number of row views
	 * ever inflated.
	 */
	private ArrayList holders = null; //<PeopleViewHolder> 
	private int mode = -1;

	/**
	 * Stays -1 until FollowHandler stores a count returned by a follow or unfollow result.
	 */
	int followNum = -1;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;
	/**
	 * Passed to every FollowTask so that results come back to this adapter through FollowHandler.
	 */
	private Handler handler = new FollowHandler(this);

	public PeopleListAdapter(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		holders = new ArrayList();
		followNum = -1;
		imageLoader = ImageLoader.getInstance();
		displayOptions = CommonUtil.createDisplayOptions(
				R.drawable.default_headphoto_big,
				R.drawable.default_headphoto_big);
	}

	/**
	 * Draws the row from the Singer's current isFollow flag. This lets notifyDataSetChanged after
	 * a failed request restore the button to the last confirmed state.
	 */
	private void bindPeopleView(final int position, final PeopleViewHolder holder) {
		final Singer singer = (Singer) people.get(position);

		holder.nameView.setText(singer.getNickName());
		holder.signatureView.setText(singer.getSignature());

		imageLoader.displayImage(singer.getHeadPhoto(), holder.photo,
				displayOptions);
		// The user's own row hides the button with INVISIBLE, which keeps its layout space. Logged
		// out, the session uid is compared as it is.
		if (singer.getUid() == UserSession.getInstance().getUid()) {
			holder.followButton.setVisibility(View.INVISIBLE);
		} else {
			holder.followButton.setVisibility(View.VISIBLE);

			if (singer.isFollow()) {
				holder.followButton.setText("已关注");
				holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
			} else {
				holder.followButton.setText("关注");
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.img_add_focuson);

				holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, null, null);
			}
		}

		holder.photo.setOnClickListener(new OpenHomepageListener(this,singer));
		holder.nameView.setOnClickListener(new OpenProfileListener(this,singer));
		// Modes 0, 1 and 2 all wire the follow button to toggleFollow; any other mode attaches no
		// follow listener.
		switch (mode) {
		case 0:
			holder.followButton.setOnClickListener(new FocusModeZeroListener(this,singer,holder,position));
			break;

		case 1:
			holder.followButton.setOnClickListener(new FocusModeOneListener(this,singer,holder,position));
			break;

		case 2:
			holder.followButton.setOnClickListener(new FocusModeTwoListener(this,singer,holder,position));
			break;
		}
	}

	/**
	 * Checks run in order: network, then login, then the current follow state. Only the last
	 * branch changes the button or starts a request.
	 */
	final void toggleFollow(final Singer singer,
			final PeopleViewHolder holder,final int position) {
		int result = NetworkUtil.getNetworkType();
		if (result == -1) {
			Toast.makeText(context, "当前没有网络", Toast.LENGTH_SHORT).show();
		} else if (!UserSession.getInstance().isLoggedIn()) {
			Toast.makeText(context, "当前没有登录", Toast.LENGTH_SHORT).show();
		} else if (singer.isFollow()) {

			// The button is switched before the server replies, but isFollow is not. For example,
			// for a followed Singer the button shows "关注" and a code-2 task starts. A 52 reply
			// then rebinds from the still-true flag and restores "已关注", while a 51 reply sets the
			// flag to false.
			holder.followButton.setText("关注");
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.img_add_focuson);

			holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
					drawable, null, null, null);

			// 2 removes the follow
			new FollowTask(handler, UserSession.getInstance().getUid(),
					singer.getUid(), 2)
					.execute();
		} else {
			holder.followButton.setText("已关注");
			holder.followButton.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);

			// 1 adds the follow
			new FollowTask(handler, UserSession.getInstance().getUid(),
					singer.getUid(), 1)
					.execute();
		}
	}

	public void setPeople(ArrayList arraylist){
        people = arraylist;
    }
	
    public int getCount(){
        return people !=null ?  people.size() : 0;
    }
    
	public Object getItem(int i){
        return people != null ? (Singer)people.get(i) : null;
    }
    
    public long getItemId(int i){
        return (long)i;
    }
    
    /**
     * Builds the holder only for new views and tags it on the view; a reused view brings its
     * holder back through getTag before rebinding.
     */
    public View getView(final int i, View view, ViewGroup viewgroup)
    {
    		final PeopleViewHolder holder;
    		if(view == null){
    			view = LayoutInflater.from(context).inflate(R.layout.people_list_layout, null);
    			holder = new PeopleViewHolder(this);
    			holder.photo = (RoundImageView)view.findViewById( R.id.peopleUserHeadPhoto );
    			holder.nameView = (TextView)view.findViewById( R.id.userNameTextView );
    			holder.signatureView = (TextView)view.findViewById( R.id.userSignatureTextView );
    			holder.followButton = (Button)view.findViewById( R.id.focusonButton );
    			holders.add(holder);
    			view.setTag(holder);
    		}else{
    			holder = (PeopleViewHolder)view.getTag();
    		}
    		
    		bindPeopleView(i, holder);
    		
    		return view;
    }
}
