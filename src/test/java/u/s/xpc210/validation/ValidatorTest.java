/*
 * Checks that Validator runs the rules annotated on the TextView fields of a plain object in order
 * of their order values. It must report only the first broken rule, or success when none is
 * broken. The validate helper finds the failed view's field by identity, so each result reads
 * "field message", for example "age number".
 */
package u.s.xpc210.validation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

	/**
	 * code is declared first but has order 7, so the results depend on the order values, not on
	 * declaration order. The test also expects " abc " to pass the [a-z]+ rule and "-2.5" to pass
	 * a DOUBLE rule that sets no bounds.
	 */
	static class Form {
		@Regex(order = 7, pattern = "[a-z]+", message = "lower case")
		TextView code = text(" abc ");
		@Required(order = 1, messageResId = android.R.string.ok)
		TextView name = text("Sam");
		@Email(order = 2, message = "email")
		TextView email = text("sam@example.com");
		@Password(order = 3)
		TextView password = text("secret12");
		@ConfirmPassword(order = 4, message = "confirm")
		TextView confirm = text("secret12");
		@TextRule(order = 5, minLength = 3, message = "short")
		TextView nick = text("sam");
		@NumberRule(order = 6, type = NumberRule.NumberType.INTEGER, gt = 0, message = "number")
		TextView age = text("-5");
		@NumberRule(order = 8, type = NumberRule.NumberType.DOUBLE, message = "any number")
		TextView balance = text("-2.5");
	}

	@Test
	public void reportsTheFirstBrokenRuleInOrder() {
		Form form = new Form();
		// "-5" breaks gt = 0 at order 6, ahead of code's rule at order 7.
		assertEquals("age number", validate(form));
		form.age.setText("30");
		assertEquals("success", validate(form));
		form.code.setText("ABC");
		assertEquals("code lower case", validate(form));
		form.confirm.setText("secret13");
		assertEquals("confirm confirm", validate(form));
		form.password.setText("");
		// The Password rule sets no message, so its default text appears. Order 3 puts it ahead of
		// the mismatched confirmation at order 4.
		assertEquals("password Password is required", validate(form));
		form.email.setText("sam@example");
		assertEquals("email email", validate(form));
		form.name.setText("  ");
		// Blank spaces fail Required, whose message comes from android.R.string.ok, shown as "OK".
		assertEquals("name OK", validate(form));
	}

	private static TextView text(String value) {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		view.setText(value);
		return view;
	}

	private static String validate(final Form form) {
		// A one-slot array lets the anonymous listener hand back its result; the slot stays null
		// if neither onSuccess nor onFailure runs.
		final String[] outcome = new String[1];
		Validator validator = new Validator(form);
		validator.setValidationListener(new Validator.ValidationListener() {
			public void preValidation() {
			}

			public void onSuccess() {
				outcome[0] = "success";
			}

			public void onFailure(View failedView, Rule<?> failedRule) {
				for (java.lang.reflect.Field field : Form.class.getDeclaredFields()) {
					try {
						// Fields are matched to the failed view with ==, so two fields holding the
						// same view would give the name of the later one.
						if (field.get(form) == failedView) outcome[0] = field.getName() + " " + failedRule.getFailureMessage();
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}

			public void onValidationCancelled() {
			}
		});
		validator.validate();
		return outcome[0];
	}
}
