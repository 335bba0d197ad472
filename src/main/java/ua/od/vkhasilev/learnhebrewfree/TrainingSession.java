/*
 * Runs a multiple-choice quiz over a word list. nextQuestion takes the word at currentIndex and
 * builds four answer choices that include it. makeGues counts every guess but advances
 * currentIndex only on a right one, so a wrong guess keeps the same question. setWordsToGuess
 * bounds how many questions nextQuestion serves, and shuffleWords reorders the very list given to
 * the constructor, which is stored without copying.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TrainingSession {
    private List<Word> words = new ArrayList<>();
    private Word question;
    private List<Word> answers = new ArrayList<>();
    private int wordsToGuess = 10;
    private int correctCount = 0;
    private int currentIndex = 0;
    private int attemptCount = 0;
    private boolean infiniteMode = false;

    public TrainingSession(List<Word> words, Context context) {
        Log.d("Training", "Constructor");
        this.words = words;
    }

    /**
     * Picks four distinct random indexes; the -1 starters never match a real index, and the list
     * needs at least four words or the loop never ends. If currentIndex is not among them, one
     * random slot is overwritten with the question; e.g. picks 7, 2, 9, 4 with currentIndex 0 and
     * slot 2 give [w7, w2, question, w4].
     */
    private void prepareAnswers() {
        Log.d("Training", "getAnswersForButtons");

        int [] lastNum = {-1,-1,-1,-1};
        int counter = 0; boolean correct = false;
        while(counter < 4){
            Random r = new Random();
            int index = r.nextInt(words.size());

            boolean found = false;
            for(int j = 0; j < 4; j++){
                if(index==lastNum[j])
                {
                    found = true;
                    break;}
            }
            if(!found){
                if (index==currentIndex)
                    correct = true;
                lastNum[counter]=index;counter++;
            }
        }

        this.answers = new ArrayList<>();
        for(int i=0;i<4;i++){
            answers.add(words.get(lastNum[i]));
        }
        if(!correct){
            Random r = new Random();
            int slot = r.nextInt(4);
            answers.set(slot,question);
        }
    }
    public void shuffleWords(){
        Collections.shuffle(words);
        currentIndex = 0;
    }
    /**
     * A positive n is clamped to the list size; zero or less means every word and sets
     * infiniteMode. With 25 words: 10 gives 10, 40 gives 25, 0 gives 25.
     */
    public void setWordsToGuess(int n) {
        Log.d("Training", "setWordsToGuess");
        if(n > 0) {
            this.wordsToGuess = Math.min(words.size(), n);
            infiniteMode = false;
        }
        else {
            this.wordsToGuess = words.size();
            infiniteMode  = true;
        }
    }
    public boolean nextQuestion() {
        Log.d("Training", "nextMove");
        // currentIndex moves only on correct guesses, so this returns false once wordsToGuess
        // questions were answered right; calling it again after a wrong guess re-draws answers for
        // the same word.
        if(currentIndex < wordsToGuess) {
            question = words.get(currentIndex);
            prepareAnswers();
            return true;
        }
        return false;
    }

    public int getAttemptCount() {
        return attemptCount;
    }
    public int getWordsToGuess() {
        Log.d("Training", "getWordsToGuess");
        return wordsToGuess;
    }
    public boolean isInfiniteMode(){
        Log.d("Training", "isInfiniteMode");
        return infiniteMode;
    }
    public int getCorrectCount() {
        Log.d("Training", "getWordsToGuess");
        return correctCount;
    }
    public int getCurrentAttempt() {
        Log.d("Training", "getCurrentAttempt");
        return currentIndex+1;
    }
    public Word getQuestion() {
        Log.d("Training", "getQuestion");
        return question;
    }
    public List<Word> getAnswers() {
        Log.d("Training", "getAnswers");
        return answers;
    }
    /**
     * Uses Word.equals, which Word does not override, so only the same instance taken from the
     * list counts as correct.
     */
    public boolean makeGues(Word guess) {
        attemptCount++;
        boolean result = guess.equals(question);
        if(result) {
            correctCount++;
            currentIndex++;
        }
        return result;
    }

}
