/*
 * The class only holds the Listener type; list is a raw List.
 */
package vipadapter;

import java.util.List;

/**
 * The VIP centre's category tabs report a tap through Listener: the category's packages and its
 * position.
 */
public final class VipCategoryTabs {

    public interface Listener {
        void onFlowSelected(List list, int position);
    }
}
