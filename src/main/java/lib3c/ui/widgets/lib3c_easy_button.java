/*
 * Builds a compound button: a full-size background button in a frame, overlaid by a row with an
 * icon, a bold title above a gradient separator and a smaller text, plus an optional settings
 * gear, and a translucent cover shown when disabled. The constructor reads text, title, src and
 * action from the android namespace of the layout attributes. It picks background and text colors
 * from the main buttons style and the dark-theme preference. It wires the gear to open a
 * preference screen when the action names one. Clicks on the background button are forwarded to
 * the listener given to setOnClickListener, with this widget as the source.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.HueDrawables;
import unnamed.Prefs;
import unnamed.UiHelper;
import unnamed.StringIds;
import unnamed.AppUtils;
import unnamed.FileFactory;
import unnamed.ViewIds;

/**
 * A button with text and sub text, and optional settings
 */
public class lib3c_easy_button extends LinearLayout implements View.OnClickListener {
    public TextView title;
    public TextView text;
    public AppCompatImageButton settings;
    public lib3c_button button;
    public AppCompatImageView icon;
    /**
     * Receives the clicks that onClick forwards; stays null until setOnClickListener is called.
     */
    public OnClickListener clickListener;
    /**
     * Default text colors of the background button, used for title and text whenever the style
     * does not force a single color.
     */
    public ColorStateList textColors;
    
    @SuppressWarnings("WeakerAccess")
    public lib3c_easy_button(Context context) {
        this(context, null);
    }
    
    public lib3c_easy_button(Context context, AttributeSet attrs) {
        super(context, attrs);

        boolean night = !isInEditMode() && Prefs.isDarkTheme();
        
        // Base spacing unit of 5dp in pixels. pad1t is one unit and pad2t is two, so at density 2
        // pad is 10px, pad1t is 10 and pad2t is 20, and the frame gets a three-unit top margin of
        // 30px.
        float pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        
        int pad1t = (int) pad;
        int pad2t = (int) (2 * pad);
        
        // Setup icon and texts
        FrameLayout box = new FrameLayout(context);
        // The frame stacks the background button, the content row and the disabler cover, with
        // later children drawn over earlier ones.
        this.addView(box);
        ((LinearLayout.LayoutParams)box.getLayoutParams()).setMargins(0, (int) (3 * pad), 0, 0);
        ((LinearLayout.LayoutParams)box.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
        ((LinearLayout.LayoutParams)box.getLayoutParams()).height = LinearLayout.LayoutParams.MATCH_PARENT;

        // Background button
        button = new lib3c_button(context, null);
        button.setId(ViewIds.button);
        box.addView(button, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Captured right after the button is created so title and text can reuse the button's
        // theme colors further down.
        textColors = button.getTextColors();

        LinearLayout hbox = new LinearLayout(context);
        hbox.setOrientation(HORIZONTAL);
        box.addView(hbox, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hbox.setPadding(pad2t, pad2t, pad2t, pad2t);
        // On API 21+ children are drawn by elevation, so the row is raised to stay above the
        // background button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            hbox.setZ(Float.MAX_VALUE);
        
        icon = new AppCompatImageView(context, null, 0);
        icon.setId(ViewIds.src);
        hbox.addView(icon, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)icon.getLayoutParams()).setMargins(0, 0, pad2t, 0);
        ((LinearLayout.LayoutParams)icon.getLayoutParams()).gravity = Gravity.CENTER;
        
        LinearLayout vbox = new LinearLayout(context);
        vbox.setOrientation(VERTICAL);
        hbox.addView(vbox, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)vbox.getLayoutParams()).setMargins(pad1t, 0, pad1t, 0);
        ((LinearLayout.LayoutParams)vbox.getLayoutParams()).weight = 1;

        title = new lib3c_text_view(context);
        title.setId(ViewIds.title);
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        vbox.addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        View separator = new lib3c_gradient_view(context, null);
        vbox.addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        ((LinearLayout.LayoutParams)separator.getLayoutParams()).setMargins(0, pad1t, 0, pad1t);
        
        text = new lib3c_text_view(context);
        text.setGravity(Gravity.CENTER);
        text.setId(ViewIds.text);
        text.setTypeface(Typeface.DEFAULT , Typeface.NORMAL);
        vbox.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        
        settings = new AppCompatImageButton(context);
        settings.setId(ViewIds.settings);
        // Edit mode and non-flat icon sets use the classic gear; flat icons pick the light variant
        // in dark theme.
        if (isInEditMode() || !Prefs.isFlatIcons()) {
            settings.setImageResource(DrawableIds.settings);
        } else if (night) {
            settings.setImageResource(DrawableIds.ic_action_settings_light);
        } else {
            settings.setImageResource(DrawableIds.ic_action_settings);
        }
        hbox.addView(settings, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ((LinearLayout.LayoutParams)settings.getLayoutParams()).gravity = Gravity.CENTER;
        // Stays hidden and has no click handler unless the action attribute names a preference
        // screen.
        settings.setVisibility(View.GONE);
        
        // button disabler
        View disabler = new View(context);
        disabler.setId(ViewIds.disabler);
        // Translucent black cover that setEnabled toggles between GONE and VISIBLE.
        disabler.setBackgroundColor(0x70000000);
        disabler.setVisibility(View.GONE);
        box.addView(disabler, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        requestLayout();
        
        int style;
        // Edit mode skips the preference lookup and uses style 0, which gives an empty background.
        if (isInEditMode())
            style = 0;
        else
            style = UiHelper.getMainButtonsStyle(context);
        
        int textColor = 0;
        if (style > 0) {
            // Styles index buttonDrawables[style - 1]. Even styles count as light and odd ones as
            // dark: style 2 gives (1 % 2) != 0, so light. A text color is forced only when the
            // button's lightness equals the night flag; otherwise textColor stays 0 and the
            // button's own colors are used.
            boolean lightButton = (((style - 1) % 2) != 0);
            if (lightButton == night) {
                if (lightButton) {
                    textColor = FileFactory.getColorCompat(context, android.R.color.primary_text_light);
                } else {
                    textColor = FileFactory.getColorCompat(context, android.R.color.primary_text_dark);
                }
            }
        }
        
        if (style == 0) {
            // Goes through the override below, so the drawable lands on the inner button and the
            // gear, not on this layout; negative styles leave the backgrounds as they are.
            setBackgroundResource(DrawableIds.empty);
        } else if (style > 0) {
            setBackgroundResource(UiHelper.buttonDrawables[style - 1]);
        }
        
        int action_text = 0;
        String title_text = null;
        int icon_src = 0;
        String action_intent = null;
        // Without attributes, as from the one-argument constructor, all four values keep their
        // defaults, and the labeling block below is skipped because title_text stays null.
        if (attrs != null) {
            action_text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", StringIds.text_n_a);
            // The title resolves to a string at once; a missing title falls back to the text_n_a
            // string resource.
            title_text = context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", StringIds.text_n_a));
            icon_src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", DrawableIds.icon);
            // A result equal to the default means src was absent or not a plain resource. The raw
            // value is then read, and a leading '?' is parsed as a numeric theme attribute id and
            // resolved through the current theme, giving 0 if the theme holds no such resource.
            // action_intent only borrows the raw src text here and is overwritten with the action
            // attribute just after.
            if (icon_src == DrawableIds.icon) {
                // src may be a theme attribute reference (?attr)
                action_intent = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
                if (action_intent != null && action_intent.startsWith("?")) {
                    int attr = AppUtils.parseIntOrDefault(action_intent.substring(1), -1);
                    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
                    icon_src = ta.getResourceId(0, 0);
                    ta.recycle();
                }
            }
            action_intent = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "action");
        }
        
        // title_text is non-null only when attributes were given, so only inflated buttons get
        // labels, colors and icons here.
        if (title_text != null) {
            // hide icon option
            boolean hide_icon = !isInEditMode() && Prefs.hideButtonIcons(context);

            // clickable settings
            if (action_intent != null && 
                        (action_intent.indexOf('$') != -1 || action_intent.endsWith("_prefs"))) {
                final String actionValue = action_intent;
                settings.setVisibility(View.VISIBLE);
                settings.getLayoutParams().width = (int) (32 * getResources().getDisplayMetrics().density);
                settings.getLayoutParams().height = (int) (32 * getResources().getDisplayMetrics().density);
                settings.setOnClickListener(view -> {
                    Context ctx = getContext();
                    // For "a.B$C" the part before '$' names the activity class a.B, and the whole
                    // value goes in the fragment extra. Values without '$' open the settings
                    // provider's class instead. Any failure, such as an unknown class, is
                    // swallowed and the click does nothing.
                    int idx = actionValue.indexOf('$');
                    try {
                        if (idx != -1) {
                            Intent intent = new Intent(ctx, Class.forName(actionValue.substring(0, idx)));
                            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, actionValue);
                            // Starting an activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            if (!(ctx instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            ctx.startActivity(intent);
                        } else {
                            Class<?> clazz = UiHelper.getUiSettingsProvider().getServiceClass();
                            Intent intent = new Intent(ctx, clazz);
                            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, actionValue);
                            if (!(ctx instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            ctx.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                });
            }

            float text_size;
            if (isInEditMode()) {
                text_size = 12;
            } else {
                text_size = Prefs.getTextSize();
            }
            // Text
            if (action_text > 0) {
                text.setText(action_text);
            } else {
                text.setText("");
            }
            // Text and title scale from the preferred size: 12 gives 8.4 and 9.6, in setTextSize's
            // default sp unit.
            text.setTextSize(0.7f * text_size);
            if (textColor != 0) {
                text.setTextColor(textColor);
            } else {
                text.setTextColor(textColors);
            }
            // Title
            title.setText(title_text);
            title.setTextSize(0.8f * text_size);
            if (textColor != 0) {
                title.setTextColor(textColor);
            } else {
                title.setTextColor(textColors);
            }
            // Icon
            if (hide_icon) {
                // INVISIBLE keeps the icon in the row with its margin, where GONE would remove it.
                icon.setVisibility(View.INVISIBLE);
            } else {
                // Themed icons are tinted when flat and hue-shifted otherwise; edit mode and
                // unthemed settings load the raw resource.
                if (isInEditMode() || !Prefs.useThemedIcons()) {
                    icon.setImageResource(icon_src);
                } else {
                    if (Prefs.isFlatIcons()) {
                        DrawableUtils.setTintedImageResource(icon, icon_src);
                    } else {
                        HueDrawables.applyHue(context, icon, icon_src, 0);
                    }
                }
                // fixed 32dp icon size
                icon.getLayoutParams().width = (int) (32 * getResources().getDisplayMetrics().density);
                icon.getLayoutParams().height = (int) (32 * getResources().getDisplayMetrics().density);
            }
        }

        // Z depth
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setZ(5.0f * getResources().getDisplayMetrics().density);
    }
    
    @Override
    public void onClick(View view) {
        // Reports this widget, not the inner button, as the clicked view; with no listener the
        // click is dropped.
        if (clickListener != null)
            clickListener.onClick(this);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The null checks cover calls made before the constructor has created the button and the
        // gear; the layout itself never receives the background.
        if (button != null)
            button.setBackgroundResource(resid);
        if (settings != null)
            settings.setBackgroundResource(resid);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
        // Disabling shows the dark cover over the whole frame, and enabling hides it again.
        findViewById(ViewIds.disabler).setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The background button fills the frame, so it receives the clicks and relays them through
        // onClick.
        button.setOnClickListener(this);
    }
}
