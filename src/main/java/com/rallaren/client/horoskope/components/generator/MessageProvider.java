/*
 * Holds one fixed template array; getMessages never reads its language argument, so each call gets
 * the same array whatever language is asked for.
 */
package com.rallaren.client.horoskope.components.generator;

/**
 * The message templates that HoroscopeGenerator joins into a prediction. Daily mode takes only the
 * even or only the odd ones, so there are at least 8 and an even count. They are written in English;
 * every other language falls back to them.
 */
public final class MessageProvider {

    /**
     * Twelve entries, so the even-index half and the odd-index half hold six each.
     */
    private static final String[] MESSAGES = {
            "The day favours a fresh start in something you have put off.",
            "Someone close to you has news that changes your plans.",
            "Money matters ask for patience rather than bold moves.",
            "A conversation you have avoided turns out easier than expected.",
            "Your energy is high; spend it on what matters most to you.",
            "An old friend may reach out with an unexpected offer.",
            "Take care of your health and give yourself time to rest.",
            "A small risk at work brings a welcome reward.",
            "Listen more than you speak, and the answer will come to you.",
            "Love asks for honesty now, even where it is hard.",
            "A short trip or a change of scene clears your mind.",
            "Your ideas find support from people you did not expect.",
    };

    public static String[] getMessages(String language) {
        // The shared array itself is returned, so a caller that writes into it changes the
        // templates for every later caller.
        return MESSAGES;
    }
}
