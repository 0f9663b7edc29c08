/*
 * Converts whole lists of questions in both directions by looping over them and handing each
 * element to QuestionDtoMapper.map, collecting the results into a new ArrayList in input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.presentation.dto.covid19.QuestionDto;

import java.util.ArrayList;
import java.util.List;

public class QuestionDtoListMapper {
    public static List<QuestionDto> mapFrom(List<Question> questionList) {
        List<QuestionDto> questionDtoList = new ArrayList<>();
        for(Question question: questionList) {
            questionDtoList.add(QuestionDtoMapper.map(question));
        }
        return questionDtoList;
    }

    public static List<Question> mapTo(List<QuestionDto> questionDtoList) {
        List<Question> questionList = new ArrayList<>();
        // Only this direction accepts a null input, and it returns an empty list for it; mapFrom
        // throws NullPointerException on a null list.
        if(questionDtoList != null) {
            for (QuestionDto questionDto : questionDtoList) {
                questionList.add(QuestionDtoMapper.map(questionDto));
            }
        }
        return questionList;
    }

}
