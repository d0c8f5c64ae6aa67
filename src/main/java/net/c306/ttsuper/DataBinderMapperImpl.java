/*
 * Turns a layout resource id plus the root view's tag into the matching data binding object for
 * six layouts. A first lookup maps the layout id to a small local constant. The view's tag then
 * picks the binding class, so one layout can have several variants, as fragment_calendar does for
 * landscape. The reverse table maps each tag string back to its layout id, and a one-entry table
 * maps binding id 0 to "_all". Layouts not listed here yield null or 0, and collectDependencies
 * names one further mapper.
 */
package net.c306.ttsuper;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.billing.ui.RecurrenceChooserBinding;
import net.c306.ttsuper.FragmentCalendarBinding;
import net.c306.ttsuper.FragmentCalendarLandBinding;
import app.billing.ui.SubscriptionListBindingImpl;
import app.billing.ui.SubscriptionItemBinding;
import app.billing.ui.SubscriptionCardBinding;
import app.billing.ui.PlanInfoBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_DIALOGRECURRENCECHOOSER = 1;

  private static final int LAYOUT_FRAGMENTCALENDAR = 2;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTION = 3;

  private static final int LAYOUT_ITEMSUBSCRIPTIONSLIST = 4;

  private static final int LAYOUT_ITEMSUBSCRIPTIONSREWARD = 5;

  private static final int LAYOUT_ITEMTASKLISTCOMPACTDATABINDING = 6;

  /**
   * Sized for the six layouts; keys are R.layout ids, values the local codes above.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.c306.ttsuper.R.layout.dialog_recurrence_chooser, LAYOUT_DIALOGRECURRENCECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.c306.ttsuper.R.layout.fragment_calendar, LAYOUT_FRAGMENTCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.c306.ttsuper.R.layout.fragment_subscription, LAYOUT_FRAGMENTSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.c306.ttsuper.R.layout.item_subscriptions_list, LAYOUT_ITEMSUBSCRIPTIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.c306.ttsuper.R.layout.item_subscriptions_reward, LAYOUT_ITEMSUBSCRIPTIONSREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.c306.ttsuper.R.layout.item_task_list_compact_data_binding, LAYOUT_ITEMTASKLISTCOMPACTDATABINDING);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the data binding library's base adapters mapper as the only dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id absent from the table gives 0, so the check below fails and the method returns null
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A listed layout must have a tag naming its variant; a missing tag throws rather than
      // falling through to null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGRECURRENCECHOOSER: {
          if("layout/dialog_recurrence_chooser_0".equals(tag)) {
            return new RecurrenceChooserBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_recurrence_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALENDAR: {
          // fragment_calendar is the one layout with two variants: the landscape tag builds the
          // land binding, the default tag the portrait one, and any other tag throws.
          if("layout-land/fragment_calendar_0".equals(tag)) {
            return new FragmentCalendarLandBinding(bindingComponent, view);
          }
          if("layout/fragment_calendar_0".equals(tag)) {
            return new FragmentCalendarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIPTION: {
          if("layout/fragment_subscription_0".equals(tag)) {
            return new SubscriptionListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBSCRIPTIONSLIST: {
          if("layout/item_subscriptions_list_0".equals(tag)) {
            return new SubscriptionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_subscriptions_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBSCRIPTIONSREWARD: {
          if("layout/item_subscriptions_reward_0".equals(tag)) {
            return new SubscriptionCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_subscriptions_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTASKLISTCOMPACTDATABINDING: {
          if("layout/item_task_list_compact_data_binding_0".equals(tag)) {
            return new PlanInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_task_list_compact_data_binding is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty view arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId <= 0) {
      return null;
    }
    // Only the first view's tag is checked; after that no layout here builds a binding from
    // several root views, so the result is null.
    final Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both calendar tags map to the same layout id; an unknown tag, like a null one, yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id except 0, which maps to "_all".
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Seven tags for six layouts, since fragment_calendar has a landscape and a default tag.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/dialog_recurrence_chooser_0", net.c306.ttsuper.R.layout.dialog_recurrence_chooser);
      sKeys.put("layout-land/fragment_calendar_0", net.c306.ttsuper.R.layout.fragment_calendar);
      sKeys.put("layout/fragment_calendar_0", net.c306.ttsuper.R.layout.fragment_calendar);
      sKeys.put("layout/fragment_subscription_0", net.c306.ttsuper.R.layout.fragment_subscription);
      sKeys.put("layout/item_subscriptions_list_0", net.c306.ttsuper.R.layout.item_subscriptions_list);
      sKeys.put("layout/item_subscriptions_reward_0", net.c306.ttsuper.R.layout.item_subscriptions_reward);
      sKeys.put("layout/item_task_list_compact_data_binding_0", net.c306.ttsuper.R.layout.item_task_list_compact_data_binding);
    }
  }
}
