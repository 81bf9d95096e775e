/*
 * Holds the application's maps-receive permission name as a constant.
 */
package u.s.xpc210;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="u.s.xpc210.permission.MAPS_RECEIVE";
    }
}
