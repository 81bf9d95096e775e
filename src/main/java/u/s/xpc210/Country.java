package u.s.xpc210;

import u.s.xpc210.objectclasses.CategoryPromotions;

/**
 * A country of promotions: an id, a name, a flag logo and whether the user takes its promotions,
 * the same fields as a category's.
 */
public class Country extends CategoryPromotions {
}
