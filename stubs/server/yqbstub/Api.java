// Stand-in for the app's backend (the hosts in URLHelper): one endpoint's handler.
package yqbstub;

import java.util.Map;

public interface Api {
	Object handle(Map<String, String> form) throws Exception;
}
