package u.s.xpc210.validation;

/**
 * The base rule class all validation rules must extend.
 * 
 * @param <T>
 *                The type of value the rule validates
 */
public abstract class Rule<T> {

        /**
         * Stored as given, null included; the getter returns it unchanged.
         */
        private String mFailureMessage;

        /**
         * Private, so subclasses must go through the public constructor and supply a failure
         * message.
         */
        private Rule() {
        }

        /**
         * Super constructor
         * 
         * @param failureMessage
         *                The message displayed to the user if the rule fails
         */
        public Rule(String failureMessage) {
                mFailureMessage = failureMessage;
        }

        /**
         * 
         * @return The message displayed to the user if the rule fails
         */
        public String getFailureMessage() {
                return mFailureMessage;
        }

        /**
         * Set the failure message parameter for the rule
         * 
         * @param failureMessage
         *                The message displayed to the user if the rule fails
         */
        public void setFailureMessage(String failureMessage) {
                // Replaces the message after construction; later calls to getFailureMessage return
                // the new value.
                mFailureMessage = failureMessage;
        }

        /***
         * Method where you override validation logic
         * 
         * @param t
         *                The value given by the View as a String, Boolean, Number, etc
         * @return False if the value is invalid and true if valid
         */
        public abstract boolean isValid(T t);
}
