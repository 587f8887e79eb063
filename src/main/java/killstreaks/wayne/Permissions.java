/*
 * Permission node names: ADMIN for the command, USER for counting kills.
 */
package killstreaks.wayne;

public class Permissions {
	static final String ADMIN = "killstreaks.admin";
	static final String USER = "killstreaks.user";
}
