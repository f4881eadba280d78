/*
 * Reads the matched user's id, name and avatar URL and the from-profile flag from the arguments in
 * onCreate, then builds the view from them and from the signed-in user's avatar. The chat button
 * starts a thread for a UserInfo built from id and name and closes the activity; the go-on button
 * only closes it.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.widget.CircleImageView;

/**
 * "You like each other": both avatars, a button to chat with the matched user and one to go on
 * matching. Opened after a mutual heart, from the match pager or a profile.
 */
public class HeartEachOtherFragment extends JiemoFragment {
    public static final String KEY_MATCH_USER_ID = "match_user_id";
    public static final String KEY_MATCH_USER_NAME = "match_user_name";
    public static final String KEY_MATCH_USER_AVATAR_URL = "match_user_avatar_url";
    public static final String KEY_IS_FROM_PROFILE = "is_from_profile";
    public static final String KEY_IS_LAST_MATCH = "is_last_match";

    private String userId;
    private String userName;
    private String avatarUrl;
    private boolean fromProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every field stays null or false, so the title is formatted with a null
        // name and the go-on button stays visible.
        if (args != null) {
            userId = args.getString(KEY_MATCH_USER_ID);
            userName = args.getString(KEY_MATCH_USER_NAME);
            avatarUrl = args.getString(KEY_MATCH_USER_AVATAR_URL);
            fromProfile = args.getBoolean(KEY_IS_FROM_PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_each_other, container, false);
        UserInfo me = AuthHelper.getInstance().getCurrentUser();
        CircleImageView myAvatar = (CircleImageView) view.findViewById(R.id.my_avatar);
        // My avatar is requested at the 200 size; without a signed-in user or an avatar, the
        // default image is shown instead.
        if (me != null && me.getAvatar() != null) {
            myAvatar.setUrl(me.getAvatar().getUrl(ImageSize.Image_200));
        } else {
            myAvatar.setImageResource(R.drawable.default_avatar);
        }
        CircleImageView matchAvatar = (CircleImageView) view.findViewById(R.id.match_avatar);
        // A null or empty match URL falls back to the default avatar; a non-empty one is loaded as
        // given, with no size chosen.
        if (!TextUtils.isEmpty(avatarUrl)) {
            matchAvatar.setUrl(avatarUrl);
        } else {
            matchAvatar.setImageResource(R.drawable.default_avatar);
        }
        ((TextView) view.findViewById(R.id.heart_title)).setText(getString(R.string.fav_eachother_name, userName));
        view.findViewById(R.id.heart_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat target carries only id and name; no avatar or other profile data is set
                // on it.
                UserInfo user = new UserInfo();
                user.setId(userId);
                user.setName(userName);
                MessageThreadFragment.startForUser(getActivity(), v, user);
                // The activity finishes right after the chat is started, so this screen is not
                // left under the chat.
                getActivity().finish();
            }
        });
        View goon = view.findViewById(R.id.heart_goon_match);
        // Opened from a profile, the go-on button is hidden, leaving chat as the only action.
        goon.setVisibility(fromProfile ? View.GONE : View.VISIBLE);
        goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
