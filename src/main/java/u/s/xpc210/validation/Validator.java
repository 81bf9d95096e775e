/*
 * Reflects over the controller's declared fields, making one check per recognised rule annotation,
 * sorts the checks by each annotation's order and runs them until one fails. Each annotated field
 * must hold a TextView. The listener gets preValidation first, then onFailure for the first
 * failing check or, when all pass, onSuccess.
 */
package u.s.xpc210.validation;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks the annotated text fields of its controller in the order their rules give, and reports
 * the first rule that fails, or success, to its listener.
 */
public class Validator {

	public interface ValidationListener {
		public void preValidation();

		public void onSuccess();

		public void onFailure(View failedView, Rule<?> failedRule);

		public void onValidationCancelled();
	}

	/**
	 * Only annotations of these types make checks; any other annotation on a field is ignored.
	 */
	private static final List<Class<? extends Annotation>> RULES = Arrays.asList(Required.class,
			TextRule.class, Email.class, Password.class, ConfirmPassword.class, NumberRule.class,
			Regex.class);

	private Object controller;
	private ValidationListener validationListener;

	public Validator(Object controller) {
		this.controller = controller;
	}

	public void setValidationListener(ValidationListener validationListener) {
		this.validationListener = validationListener;
	}

	public void validate() {
		// The listener must be set before validate is called, or this call throws.
		validationListener.preValidation();
		try {
			List<Object[]> checks = new ArrayList<Object[]>();
			String password = null;
			for (Field field : controller.getClass().getDeclaredFields()) {
				for (Annotation annotation : field.getAnnotations()) {
					if (!RULES.contains(annotation.annotationType())) continue;
					field.setAccessible(true);
					checks.add(new Object[] { field.get(controller), annotation });
					if (annotation instanceof Password) {
						// The password is read during collection, before any check runs; with no
						// Password field it stays null, and then every ConfirmPassword check
						// fails.
						password = ((TextView) field.get(controller)).getText().toString();
					}
				}
			}
			Collections.sort(checks, new Comparator<Object[]>() {
				public int compare(Object[] a, Object[] b) {
					// Lower order runs first, so orders 2 and 1 run as 1 then 2. Collections.sort
					// is stable, so ties keep the order getDeclaredFields gives, which Java does
					// not specify.
					return order((Annotation) a[1]) - order((Annotation) b[1]);
				}
			});
			for (Object[] check : checks) {
				TextView view = (TextView) check[0];
				Rule<String> rule = rule((Annotation) check[1], view, password);
				// A field with several rules yields several checks, and the first failure in
				// sorted order ends the run.
				if (!rule.isValid(view.getText().toString())) {
					validationListener.onFailure(view, rule);
					return;
				}
			}
		} catch (ReflectiveOperationException e) {
			// Reflection failures surface as unchecked exceptions, not as a listener callback.
			throw new RuntimeException(e);
		}
		validationListener.onSuccess();
	}

	private static Object attribute(Annotation annotation, String name) {
		try {
			return annotation.annotationType().getMethod(name).invoke(annotation);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static int order(Annotation annotation) {
		return (Integer) attribute(annotation, "order");
	}

	/**
	 * The rule of one annotation; its failure message is the annotation's message, or the string
	 * of its messageResId when that is set.
	 */
	private static Rule<String> rule(final Annotation annotation, final TextView view,
			final String password) {
		int messageResId = (Integer) attribute(annotation, "messageResId");
		// A nonzero messageResId wins; 0, the default, falls back to message.
		String message = messageResId != 0 ? view.getContext().getString(messageResId)
				: (String) attribute(annotation, "message");
		return new Rule<String>(message) {
			public boolean isValid(String text) {
				if (annotation instanceof Required) return text.trim().length() > 0;
				// Spaces count: with minLength 6, "abc" fails at 3 characters while "abc   "
				// passes.
				if (annotation instanceof TextRule) return text.length() >= ((TextRule) annotation).minLength();
				if (annotation instanceof Email) return Patterns.EMAIL_ADDRESS.matcher(text).matches();
				if (annotation instanceof Password) return text.length() > 0;
				if (annotation instanceof ConfirmPassword) return text.equals(password);
				if (annotation instanceof NumberRule) return isNumber((NumberRule) annotation, text);
				// Only Regex is left among the RULES types, so the cast holds for any annotation
				// that gets here.
				Regex regex = (Regex) annotation;
				String pattern = regex.patternResId() != 0
						? view.getContext().getString(regex.patternResId()) : regex.pattern();
				// String.matches needs the whole text to match the pattern, not just a part of it.
				return (regex.trim() ? text.trim() : text).matches(pattern);
			}
		};
	}

	/**
	 * The text must parse as the rule's type and meet eq, gt and lt where they are set.
	 */
	private static boolean isNumber(NumberRule rule, String text) {
		double value;
		try {
			switch (rule.type()) {
			case INTEGER:
				value = Integer.parseInt(text);
				break;
			case LONG:
				value = Long.parseLong(text);
				break;
			case FLOAT:
				value = Float.parseFloat(text);
				break;
			default:
				value = Double.parseDouble(text);
			}
		} catch (NumberFormatException e) {
			return false;
		}
		// An eq, gt or lt left at its sentinel is skipped; with gt 0 and lt 10, "5" passes, "10"
		// fails, and "5.5" fails for INTEGER because it does not parse.
		return (rule.eq() == Double.MAX_VALUE || value == rule.eq())
				&& (rule.gt() == Double.MAX_VALUE || value > rule.gt())
				&& (rule.lt() == Double.MIN_VALUE || value < rule.lt());
	}
}
