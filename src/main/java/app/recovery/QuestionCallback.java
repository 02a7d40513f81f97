package app.recovery;

/**
 * The host activity of the recovery fragments must implement this. Otherwise their listener stays
 * null.
 */
public interface QuestionCallback {
        /**
         * Switch to another recovery method
         */
        void onChangeQuestion();


        /**
         * Recovery check passed
         */
        void onConfirm();

}
