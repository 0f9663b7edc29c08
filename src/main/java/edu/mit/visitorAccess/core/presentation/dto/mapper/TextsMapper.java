/*
 * Copies text entries (id, target, text, type) between the domain Text and TextDto. One entry goes
 * through the two overloaded map methods; a whole list goes through streams that apply them in
 * order.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.Text;
import edu.mit.visitorAccess.core.presentation.dto.TextDto;

import java.util.List;
import java.util.stream.Collectors;

public class TextsMapper {
    public static Text map(TextDto item){
        Text text = new Text();
        text.setId(item.getId());
        text.setTarget(item.getTarget());
        text.setText(item.getText());
        text.setType(item.getType());
        return text;
    }

    public static TextDto map(Text text){
        TextDto item = new TextDto();
        item.setId(text.getId());
        item.setTarget(text.getTarget());
        item.setText(text.getText());
        item.setType(text.getType());

        return item;
    }

    public static List<Text> mapToList(List<TextDto> items){
        // Each list method keeps element order and returns a new list; a null list argument throws
        // as soon as stream() is called on it.
        return items.stream().map((TextsMapper::map)).collect(Collectors.toList());
    }

    public static List<TextDto> mapFromList(List<Text> texts){
        return texts.stream().map(TextsMapper::map).collect(Collectors.toList());
    }
}
