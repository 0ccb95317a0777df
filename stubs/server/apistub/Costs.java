// Stand-in for the company's API server: the project cost calls a route alone can't answer
// (a decrease's sign, costs grouped by type, per-type limits).
package apistub;

import java.util.Map;

class Costs {

	private final ApiServer s;

	Costs(ApiServer s) {
		this.s = s;
	}

	/** The reply for a path handled here, or null to go on to the route (p may have been added to). */
	Map<String, Object> handle(String path, Map<String, String> p) {
		if (path.equals("v2/set/addMoreOrLess.do") && "-1".equals(p.get("moreOrLess")) && !ApiServer.isEmpty(p.get("money"))) {
			p.put("money", "-" + p.get("money"));
		}
		return null;
	}
}
