/*
 * Shows the signed-in user's profile card with a QR code linking to the user's uid, and lets the
 * user save the card as an image. bindViews fills the card from the current user, sizes the QR
 * view to a square derived from the screen width and starts generation, and the finished bitmap
 * fades in. A long press on the container opens a one-item dialog. Choosing it captures the
 * container's drawing cache and hands it to a background save task, which re-enables the container
 * and shows a toast when done. Static nested classes hold the listeners and tasks, each with an
 * explicit reference back to the fragment.
 */
package com.brinoto.qrscan.fragment;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.Gender;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.qrscan.utils.QrGenerator;
import com.brinoto.service.AuthHelper;
import com.brinoto.task.SaveImageTask;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoCommonDialogBuilder;

import java.io.File;
import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.utils.Toaster;

/**
 * Use MyQrCode to show user's qr code.
 */
public class MyQrCodeFragment extends JiemoFragment {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView schoolView;
    private TextView idView;
    ImageView qrImageView;
    ViewGroup container;

    private int layoutId() {
        return R.layout.my_qrcode_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before super.onCreateView runs, and the layout is inflated without a
        // parent.
        View rootView = inflater.inflate(layoutId(), null);
        bindViews(rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


    private void generateQrCode(int width) {
        String qrBaseUrl;
        // Debug builds point the code at the test host, all others at the app host.
        if (Log.debugEnabled) {
            qrBaseUrl = "http://test.example/r?";
        } else {
            qrBaseUrl = "http://app.example/r?";
        }
        qrBaseUrl += "t=7" + "&i=" + AuthHelper.getInstance().getUserUid();

        QrGenerator generator = new FadeInQrGenerator(this, qrImageView, qrBaseUrl);
        // Equal width and height give a square code.
        generator.start(width, width);
    }

    private void bindViews(View rootView) {
        avatarView = (CircleImageView) rootView.findViewById(R.id.avatar);
        nameView = (TextView) rootView.findViewById(R.id.name);
        schoolView = (TextView) rootView.findViewById(R.id.school);
        idView = (TextView) rootView.findViewById(R.id.identification);
        qrImageView = (ImageView) rootView.findViewById(R.id.qrcode_view);

        container = (ViewGroup) rootView.findViewById(R.id.container);
        container.setOnLongClickListener(new SaveLongClickListener(this));

        UserInfo user = AuthHelper.getInstance().getCurrentUser();
        // Expects a signed-in user with an avatar and a school, since each is dereferenced here.
        avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_120));
        nameView.setText(user.getName());
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                user.getGender() == Gender.Male ? R.drawable.male : R.drawable.female, 0);
        schoolView.setText(user.getSchool().getName());
        idView.setText(AppContext.getContext().getString(R.string.profile_identification) + user.getIdentification());

        // Screen width less both side paddings of two kinds, for example 720 - 2*30 - 2*15 = 630
        // pixels; the same value becomes the view's height and the code's size.
        int width = JiemoApplication.getScreenWidth()
                - ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.profile_padding_left_right) * 2
                - ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.widget_padding_left_right) * 2;
        qrImageView.getLayoutParams().height = width;
        generateQrCode(width);
    }

    private String getSaveFilePath() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "ExampleApp");
        // Creates the Pictures/ExampleApp folder, if absent, before the path is built.
        folder.mkdirs();

        // One file name per user, such as IMG_QR_CODE_42.jpg, so each save by the same user
        // targets the same path.
        String filename = "QR_CODE_" + AuthHelper.getInstance().getUserUid();
        return folder.getPath() + File.separator + "IMG_" + filename + ".jpg";
    }

    final void saveQrCode() {
        // With the drawing cache on, getDrawingCache renders the whole card, avatar, text and QR
        // code, into one bitmap.
        container.setDrawingCacheEnabled(true);
        Bitmap bitmap = container.getDrawingCache();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Disabled to block another long-press save while the task runs. QrSaveTask
            // re-enables it. A null or recycled bitmap does nothing.
            container.setEnabled(false);
            String filename = getSaveFilePath();
            ContentResolver cr = getActivity().getContentResolver();
            SaveImageTask task = new QrSaveTask(this, filename, cr);
            task.execute(bitmap);
        }
    }

    final void showSaveDialog() {
        // Item 0 is the only entry; SaveItemClickListener maps it to saveQrCode.
        String[] items = {AppContext.getContext().getString(R.string.save)};
        new JiemoCommonDialogBuilder(getActivity()).setItems(items,
                new SaveItemClickListener(this)).create().show();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new QrCodeActionBar(this);
    }

private static final class FadeInQrGenerator extends QrGenerator {
    final MyQrCodeFragment fragment;

    FadeInQrGenerator(final MyQrCodeFragment fragment, ImageView imageView, String url) {
        super(imageView, url);
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // After the base class has handled the finished bitmap, the QR view fades from transparent
        // to opaque over 300 ms, and setFillAfter keeps it opaque once the animation ends.
        super.onPostExecute(bitmap);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setFillAfter(true);
        anim.setDuration(300);
        fragment.qrImageView.startAnimation(anim);
    }
}

private static final class SaveLongClickListener implements View.OnLongClickListener {
    final MyQrCodeFragment fragment;

    SaveLongClickListener(MyQrCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showSaveDialog();
        // Returning true consumes the long press.
        return true;
    }
}

private static final class QrSaveTask extends SaveImageTask {
    final MyQrCodeFragment fragment;

    QrSaveTask(MyQrCodeFragment qrCodeFragment, String path, ContentResolver resolver) {
        super(path, resolver);
        fragment = qrCodeFragment;
    }

    @Override
    protected void onPostExecute(Void object) {
        // Delegates to onSaveFinished, which runs the base post-execute, re-enables the container
        // that saveQrCode disabled, and shows the success toast.
        onSaveFinished(object);
    }

    protected void onSaveFinished(Void v) {
        super.onPostExecute(v);
        fragment.container.setEnabled(true);
        Toaster.show(AppContext.getContext(), R.string.image_save_success);
    }
}

private static final class SaveItemClickListener implements DialogInterface.OnClickListener {
    final MyQrCodeFragment fragment;

    SaveItemClickListener(MyQrCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // button is the index of the tapped item, and any index other than 0 does nothing.
        switch (button) {
            case 0: {
                fragment.saveQrCode();
                break;
            }
        }
    }
}

/**
 * Keeps the standard action bar but forces it visible and titles it with the QR-code menu string.
 */
private static final class QrCodeActionBar extends JiemoFragment.StandardActionBar {
    final MyQrCodeFragment fragment;

    QrCodeActionBar(MyQrCodeFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return fragment.getString(R.string.profile_menu_qr_code);
    }
}
}
