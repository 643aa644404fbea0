package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.ui.widgets.lib3c_image_view;

/** Adapter to display groups as a collapsable list.
 *
 */
public abstract class ExpandableNavAdapter extends BaseExpandableListAdapter {
    /**
     * These flags are read on every getGroupView and getChildView call, so changing them affects
     * only the views built afterwards.
     */
    public boolean showIndicator;
    public boolean useNavigationIcons;
    public boolean dropShadows;
    public Context context;

    public ExpandableNavAdapter(Context context, boolean drop_shadows) {
        useNavigationIcons = false;
        showIndicator = true;

        dropShadows = drop_shadows;

        // Only the application context is stored, so this adapter never keeps the passed-in
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Create the group content to use in the ExpandableList adapters
     *
     * @param groupPosition The position of the group for which the View
     *                      is returned
     */
    public abstract View createGroupContent(int groupPosition, View group, ViewGroup parent);

    /**
     * Create a View that displays the given navbar item.
     *
     * @param groupPosition The position of the group that contains the child.
     * @param childPosition The position of the child within the group.
     * @param isLastChild   Whether the child is the last child within the group.
     * @param convertView   the old view to reuse, if possible.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the child at the specified position.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        // Every subclass is assumed to be a NavBarAdapter; any other subclass throws
        // ClassCastException on the first child row.
        NavBarAdapter adapter = (NavBarAdapter)this;
        // The activity may be gone, and the null check below then falls back to a blank view.
        Activity activity = adapter.activityRef.get();
        ItemSpec item = (ItemSpec) adapter.getChild(groupPosition, childPosition);

        final View view;

        // No activity or no item to show
        if (activity == null || item == null) {
            // Create empty view
            view = (convertView != null ? convertView :
                    (parent != null ? new View(parent.getContext()) : null));
        } else {
            // Only freshly inflated rows get the default padding; a recycled row keeps whatever
            // padding it already has.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        LayoutIds.at_nav_bar_item, parent, false);

                // set a default padding
                convertView.setPadding(5, 2, 5, 2);
            }

            adapter.loadLabel(activity, (TextView) convertView.findViewById(ViewIds.text), item);
            @SuppressWarnings("SuspiciousNameCombination")
            lib3c_image_view img = convertView.findViewById(ViewIds.img);
            // The tag is replaced with the item now shown, so a recycled row never carries the
            // previous item.
            convertView.setTag(item);
            adapter.loadIcon(activity, img, item);

            // An iconRes of -1 marks an entry that cannot be selected. Every branch sets the
            // background because rows are recycled and would otherwise keep an earlier highlight.
            if (item.iconRes == -1) {
                convertView.setEnabled(false);
                convertView.setBackgroundColor(0);
            } else {
                convertView.setEnabled(true);

                // highlight current menu selection
                if (item.iconRes == adapter.selectedId) {
                    // This is a grey with alpha 0x80, so roughly half of the row behind it shows
                    // through.
                    convertView.setBackgroundColor(0x80808080);
                } else {
                    convertView.setBackgroundColor(0);
                }
            }
            view = convertView;
        }

        // Setting a background resource here replaces the background colour chosen above.
        if (dropShadows) {
            // add a drop shadow
            if (isLastChild) {
                view.setBackgroundResource(
                        Prefs.isLightTheme() ? DrawableIds.drop_shadow_child_light : DrawableIds.drop_shadow_child_dark);
            } else {
                view.setBackgroundResource(
                        Prefs.isLightTheme() ? DrawableIds.drop_shadow_childs_light : DrawableIds.drop_shadow_childs_dark);
            }
        }

        return view;
    }

    /**
     * Create a View that displays the given group.
     *
     * <p>This view is the displayed parent for all the childs associated to this group.
     *
     * @param groupPosition The position of the group for which the View
     *                      is returned
     * @param isExpanded    Whether the group is expanded or collapsed.
     * @param convertView   the old view to reuse, if possible.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the group at the specified position.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                   ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.at_expandable_group, parent, false);
        }

        // useNavigationIcons swaps the roles of the two image slots: the unused slot is hidden,
        // and the other shows the expand or collapse image.
        AppCompatImageView left = convertView.findViewById(
                useNavigationIcons ? ViewIds.group_img_left : ViewIds.group_img_right);
        left.setVisibility(View.GONE);

        AppCompatImageView img = convertView.findViewById(
                useNavigationIcons ? ViewIds.group_img_right : ViewIds.group_img_left);
        img.setVisibility(showIndicator ? View.VISIBLE : View.GONE);

        ViewGroup group = convertView.findViewById(ViewIds.group_content);
        // group_content holds at most one child. A recycled row passes its existing child to
        // createGroupContent, whose return value is then ignored, so subclasses must update the
        // given view in place.
        if (group.getChildCount() == 1) {
            createGroupContent(groupPosition, group.getChildAt(0), group);
        } else {
            View content = createGroupContent(groupPosition, null, group);
            group.addView(content);
        }
        // The content view's tag is copied onto the outer row, so code holding the row sees the
        // same tag.
        convertView.setTag(group.getChildAt(0).getTag());

        boolean light = Prefs.isLightTheme();

        if (dropShadows) {
            // add a drop shadow
            if (isExpanded && getChildrenCount(groupPosition) > 0) {
                convertView.setBackgroundResource(
                        light ? DrawableIds.drop_shadow_parent_light : DrawableIds.drop_shadow_parent_dark);
            } else {
                convertView.setBackgroundResource(
                        light ? DrawableIds.drop_shadow_light : DrawableIds.drop_shadow_dark);
            }
        }

        if (useNavigationIcons) {
            if (isExpanded) {
                img.setImageResource(light ?
                        DrawableIds.navigation_collapse_light : DrawableIds.navigation_collapse);
            } else {
                img.setImageResource(light ?
                        DrawableIds.navigation_expand_light : DrawableIds.navigation_expand);
            }
        } else {
            if (isExpanded) {
                img.setImageResource(light ?
                        DrawableIds.ic_selector_expanded_light : DrawableIds.ic_selector_expanded);
            } else {
                img.setImageResource(light ?
                        DrawableIds.ic_selector_collapsed_light : DrawableIds.ic_selector_collapsed);
            }
        }
        // A group with no children never shows the indicator. When showIndicator is false, the
        // indicator stays hidden as set above.
        if (showIndicator) {
            if (getChildrenCount(groupPosition) == 0) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
