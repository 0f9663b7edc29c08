/*
 * Converts flu shot proof records and proof upload posts between domain and DTO form. Proof
 * records copy the received date, id, image key, external location, name, provider and image URL
 * in both directions, and mapToFlushotProofs applies this to a whole DTO list. The post
 * conversions copy fewer fields and always set the external location to an empty string instead of
 * copying it.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.FlushotProof;
import edu.mit.atlas.domain.covid19.vaccine.FlushotProofPost;
import edu.mit.atlas.presentation.dto.covid19.vaccine.FlushotProofDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.FlushotProofPostDto;

import java.util.List;
import java.util.stream.Collectors;

public class FlushotProofMapper {

    public static FlushotProof map(FlushotProofDto dto) {
        FlushotProof result = new FlushotProof();

        result.setDateReceived(dto.getDateReceived());
        result.setId(dto.getId());
        result.setImageKey(dto.getImageKey());
        result.setExternalLocation(dto.getExternalLocation());
        result.setName(dto.getName());
        result.setProvider(dto.getProvider());
        result.setImageUrl(dto.getImageUrl());

        return result;
    }

    public static FlushotProofDto map(FlushotProof proof) {
        FlushotProofDto result = new FlushotProofDto();

        result.setDateReceived(proof.getDateReceived());
        result.setId(proof.getId());
        result.setImageKey(proof.getImageKey());
        result.setExternalLocation(proof.getExternalLocation());
        result.setName(proof.getName());
        result.setProvider(proof.getProvider());
        result.setImageUrl(proof.getImageUrl());

        return result;
    }

    /**
     * Builds a new list in input order through map(FlushotProofDto). The input list must be
     * non-null.
     */
    public static List<FlushotProof> mapToFlushotProofs(List<FlushotProofDto> proofs) {
        return proofs.stream().map(
                el-> {
                    return map(el);
                }
        ).collect(Collectors.toList());
    }

    /**
     * Copies only the received date from the DTO and sets the external location to an empty
     * string. The image key is not copied in this direction.
     */
    public static FlushotProofPost map(FlushotProofPostDto postDto) {
        FlushotProofPost result = new FlushotProofPost();
        result.setDateReceived(postDto.getDateReceived());
        result.setExternalLocation("");
        return result;
    }

    /**
     * Received date and the uploaded file's key copied, external location forced to "".
     */
    public static FlushotProofPostDto map(FlushotProofPost post) {
        FlushotProofPostDto result = new FlushotProofPostDto();
        result.setDateReceived(post.getDateReceived());
        result.setImageKey(post.getImageKey());
        result.setExternalLocation("");
        return result;
    }
}
