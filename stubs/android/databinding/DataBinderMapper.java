/* Stand-in for the data binding runtime (not served by any registry): stands in for the layout-to-binding
   table the data binding compiler would generate, naming the app's binding class for each bound layout. */
package android.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class DataBinderMapper {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("activity_agent_buy", "com.melneza.livemall.databinding.AgentBuyBinding");
    }

    static ViewDataBinding getDataBinder(DataBindingComponent component, View root, int layoutId) {
        String layout = root.getResources().getResourceEntryName(layoutId);
        String className = BINDINGS.get(layout);
        if (className == null) {
            throw new IllegalArgumentException("no binding class for layout " + layout);
        }
        try {
            return (ViewDataBinding) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create binding " + className, e);
        }
    }
}
